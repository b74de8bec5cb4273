/*
 * Empty base that makes each response bean subclass Serializable.
 */
package org.cocos2dx.response;

import java.io.Serializable;

public class BaseResponseBean implements Serializable {
}
