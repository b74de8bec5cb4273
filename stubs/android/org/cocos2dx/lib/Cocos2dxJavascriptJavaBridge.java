/*
 * Stand-in for the Cocos2d-x engine's script bridge: there is no script engine here, so each
 * script line it is given is printed.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        System.out.println("evalString: " + value);
    }
}
