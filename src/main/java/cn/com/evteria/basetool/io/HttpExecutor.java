/*
 * Turns a QHttpRequest into an Apache HttpClient request, sends it on a fresh client and wraps the
 * status code and body into an HttpResponse. POST carries the request bytes as its entity when
 * there are any, and every other method is sent as GET. Headers are copied in the map's iteration
 * order. Each call builds its own client and shuts its connection manager down in finally, whether
 * the call succeeds or throws.
 */
package cn.com.evteria.basetool.io;

import android.content.Context;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 按请求自带的方法（GET 或 POST）发送 QHttpRequest
 */
public class HttpExecutor
{
    /**
     * 返回状态码与响应体；网络出错时返回 null
     */
    public static HttpResponse execute(Context context, QHttpRequest request)
    {
        HttpUriRequest httpRequest;
        if (request.getMethod() == QHttpRequest.RequestMethod.POST)
        {
            HttpPost post = new HttpPost(request.getUrl());
            if (request.getData() != null)
            {
                post.setEntity(new ByteArrayEntity(request.getData()));
            }
            httpRequest = post;
        }
        else
        {
            httpRequest = new HttpGet(request.getUrl());
        }
        for (Map.Entry<String, String> header : request.getHeaders().entrySet())
        {
            httpRequest.addHeader(header.getKey(), header.getValue());
        }
        DefaultHttpClient client = IoUtils.createHttpClient();
        try
        {
            org.apache.http.HttpResponse response = client.execute(httpRequest);
            HttpEntity entity = response.getEntity();
            // A reply with no entity yields an empty array, so a non-null result always has
            // non-null data.
            byte[] data = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
            return new HttpResponse(response.getStatusLine().getStatusCode(), data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            client.getConnectionManager().shutdown();
        }
    }
}
