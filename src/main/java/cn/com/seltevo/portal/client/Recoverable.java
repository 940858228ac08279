package cn.com.seltevo.portal.client;

//marker for recoverable exceptions.
public interface Recoverable {

}
