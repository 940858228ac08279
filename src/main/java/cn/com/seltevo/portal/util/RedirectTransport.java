package cn.com.seltevo.portal.util;

import java.io.IOException;

/**
 * <br><b>功能：</b>支持重定向的抽象接口<br>
 */
public interface RedirectTransport {

    /**
     * 发送http请求
     */
    Object fetch(String url) throws IOException;


    /**
     * 提取响应中的重定向URL
     */
    String getHttpRedirectIfPresent(Object response)
            throws IOException;

    /**
     * 获取响应文本
     */
    String getResponseText(Object response, String charset)
            throws IllegalArgumentException, IOException;


    /**
     * 释放 Response 对象
     */
    void closeResponse(Object response);

}
