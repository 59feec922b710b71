/*
 * Appends log lines to a file as a LogTarget. The constructor rotates the file once it is over 1
 * MiB, then opens an appending writer wrapped in a 1024-char buffer. Every level method goes
 * through the synchronized write, which formats one timestamped line and flushes only for ERROR
 * and DEBUG. If opening fails, the writer stays null and all logging does nothing, as it also does
 * after close.
 */
package cn.com.evteria.basetool.log;

import android.util.Log;

import com.evteria.game.sdk.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件格式输出日志文件
 */
public class FileLogger implements LogTarget
{

    public FileLogger(String fileName)
    {
        super();
        try
        {
            // 这是当前小时.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd.HH");
            String hhString = format.format(new Date());

            // 如果文件超过1M, 以当前时间为后缀备份
            File originFile = new File(fileName);
            // The test is strictly greater, so a file of exactly 1,048,576 bytes is kept and one
            // byte more gets it moved. The new name is the absolute path with the hour string
            // appended directly, with no separator. A missing file has length 0 and is never
            // moved.
            if (originFile.length() > 1024 * 1024)
            {
                FileUtil.moveFile(originFile, new File(originFile.getAbsolutePath() + hhString));
            }
            // Append mode lets a kept file keep growing, while a rotated path starts a fresh file.
            writer = new FileWriter(fileName, true);
            bufferedWriter = new BufferedWriter(writer, 1024);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private FileWriter writer;

    private BufferedWriter bufferedWriter;

    /**
     * Synchronized so lines from different threads do not interleave in the shared buffer. A null
     * info is written as an empty message, and a throwable adds its stack trace on the lines after
     * it.
     */
    private synchronized void write(Logger.LOG_LEVEL level, String debugInfo, String info, Throwable e)
    {
        if (null != this.writer)
        {
            String msg = null == info ? "" : info;
            if (null != e)
            {
                msg = msg + "\n" + Log.getStackTraceString(e);
            }
            try
            {
                // The level is left-aligned in five columns, so INFO becomes "INFO " and ERROR
                // fills them exactly; each line ends in CRLF.
                String logmsg = String.format("%1$tY/%1$tm/%1$td %1$tH:%1$tM [%2$-5s]-[%3$s] %4$s\r\n", new Date(), level.toString(), debugInfo, msg);

                   bufferedWriter.append(logmsg);
                // INFO and WARN lines stay in the buffer until it fills or close runs.
                if (level == Logger.LOG_LEVEL.ERROR || level == Logger.LOG_LEVEL.DEBUG)
                {
                    bufferedWriter.flush();
                }
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
    }

   
    public void close()
    {
        if (null != this.writer)
        {
            try
            {
                // Closing the BufferedWriter flushes pending lines and also closes the FileWriter
                // beneath it; a failure here is ignored.
                this.bufferedWriter.close();
            }
            catch (Exception e)
            {
            }
            try
            {
                this.writer.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // With the writer nulled, later write and close calls do nothing.
            this.writer = null;
            this.bufferedWriter = null;
        }
    }

    @Override
    public void info(String tag, String msg)
    {
        write(Logger.LOG_LEVEL.INFO, tag, msg, null);
    }

    @Override
    public void error(String tag, String msg, Throwable e)
    {
        write(Logger.LOG_LEVEL.ERROR, tag, msg, e);
    }

    @Override
    public void debug(String tag, String msg)
    {
        write(Logger.LOG_LEVEL.DEBUG, tag, msg, null);
    }

    @Override
    public void warn(String tag, String msg)
    {
        write(Logger.LOG_LEVEL.WARN, tag, msg, null);
    }

}
