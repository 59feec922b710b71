/*
 * Stores a context passed to init and returns a new DefaultHttpClient on every call; HttpExecutor
 * shuts each one down after its single request.
 */
package cn.com.evteria.basetool.io;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络访问的公共入口：建立 HttpClient
 */
public class IoUtils
{
    private static Context context;

    /**
     * context 可以为 null
     */
    public static void init(Context c)
    {
        context = c;
    }

    public static DefaultHttpClient createHttpClient()
    {
        return new DefaultHttpClient();
    }
}
