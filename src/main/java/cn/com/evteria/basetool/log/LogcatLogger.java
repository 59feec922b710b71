/*
 * Forwards each LogTarget call to the logcat method of the same priority, passing tag and message
 * unchanged; error adds the throwable's stack trace only when one is given.
 */
package cn.com.evteria.basetool.log;

import android.util.Log;

/**
 * 通过logcat的方式打印日志的类
 */
public class LogcatLogger implements LogTarget
{

    @Override
    public void info(String tag, String msg)
    {
        Log.i(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable e)
    {
        if (null != e)
        {
            Log.e(tag, msg, e);
        }
        else
        {
            Log.e(tag, msg);
        }
    }

    @Override
    public void debug(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    @Override
    public void warn(String tag, String msg)
    {
        Log.w(tag, msg);
    }

}
