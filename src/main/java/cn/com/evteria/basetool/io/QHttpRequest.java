/*
 * Holder for one request: create sets url, method and body, addHeader fills the header map, and
 * HttpExecutor reads everything back through the getters when sending.
 */
package cn.com.evteria.basetool.io;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次 HTTP 请求：地址、方法、请求体与请求头，由 HttpExecutor 发送
 */
public class QHttpRequest
{
    public enum RequestMethod
    {
        GET, POST
    }

    private String url;

    private RequestMethod method;

    private byte[] data;

    /**
     * LinkedHashMap keeps headers in insertion order, which is the order HttpExecutor adds them;
     * adding the same name again replaces the value but keeps its first position.
     */
    private Map<String, String> headers = new LinkedHashMap<String, String>();

    /**
     * data 为 POST 的请求体，可以为 null；headers 调用方都传 null，请求头由 addHeader 加入；
     * signed 标记的请求与其他请求的发送方式相同
     */
    public static QHttpRequest create(String url, RequestMethod method, byte[] data,
            Map<String, String> headers, boolean signed)
    {
        QHttpRequest request = new QHttpRequest();
        request.url = url;
        request.method = method;
        request.data = data;
        return request;
    }

    public void addHeader(String name, String value)
    {
        headers.put(name, value);
    }

    public String getUrl()
    {
        return url;
    }

    public RequestMethod getMethod()
    {
        return method;
    }

    public byte[] getData()
    {
        return data;
    }

    public Map<String, String> getHeaders()
    {
        return headers;
    }
}
