/*
 * Sequence of T in which addLast returns a raw Chain, so calls can be strung together.
 */
package cn.com.seltevo.portal.client;

public interface Chain<T> {

    Chain addLast(T t);
}
