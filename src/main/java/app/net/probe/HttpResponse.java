/*
 * Holds one HTTP response as public fields set by the caller: status code, message, body bytes or
 * an input stream, content length and type, and headers. The getters only read these fields back,
 * and the code stays 1 until it is set.
 */
package app.net.probe;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class HttpResponse
{
    // 返回码
    public int code = 1;

    public String message = null;

    // HTTP响应体
    public byte[] body = null;

    // 包长度
    public long contentLength;

    public String contentType;

    // 输入流
    public InputStream stream = null;

    // HTTP响应头
    public Map headers = new HashMap();

    // 获得返回码
    public final int getCode()
    {
        return code;
    }

    /**
     * 获得HTTP响应的头字段Header
     *
     * @param key Header名
     * @return Header内容
     */
    public final String getHeader(String key)
    {
        // Headers are a raw map, so a non-String value fails the cast; a null map or a missing key
        // gives null.
        if (headers != null)
        {
            return (String) headers.get(key);
        }
        return null;
    }

    // 获得HTTP响应体
    //
    // @return HTTP响应体字节内容
    public final byte[] getBody()
    {
        return body;
    }
}
