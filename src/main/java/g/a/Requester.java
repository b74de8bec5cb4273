/*
 * Declares a single callback that receives a long count through request(n).
 */
package g.a;

public interface Requester {
    void request(long n);
}
