/*
 * Read-only pair of status code and body bytes; the constructor is package-private, so only
 * classes in this package such as HttpExecutor create it.
 */
package cn.com.evteria.basetool.io;

/**
 * HttpExecutor 的结果：状态码与响应体（没有响应体时为空数组，不为 null）
 */
public class HttpResponse
{
    private int statusCode;

    private byte[] data;

    HttpResponse(int statusCode, byte[] data)
    {
        this.statusCode = statusCode;
        this.data = data;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public byte[] getData()
    {
        return data;
    }
}
