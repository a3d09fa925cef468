/*
 * Downloads one URL into a local file, appending each chunk of the response body to it and
 * retrying the request in a loop until the task is marked finished. The caller supplies the
 * starting offset and total length through the setters, and `TaskControl` decides whether ranged
 * requests are used and receives a progress call after every chunk. `FileSink` holds the one
 * output stream shared by all retries and is closed once the loop ends. `finished` is the single
 * flag that ends the loop, whether set by a failed status, an error, a completed read or
 * `markFinished`.
 */
package app.net;

import com.alipay.android.app.exception.AppErrorException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import text.codec.StringDecoder;
import app.report.ErrorReporter;

final class DownloadTask implements Runnable
{
  private String url;
  /**
   * Bytes written so far. In ranged mode it is also the start offset sent with each request, so a
   * retry resumes where the previous read stopped.
   */
  private long downloaded;
  private long total;
  private boolean finished=false;
  private String filePath;
  private TaskControl control;
  
  public DownloadTask(String url ,String filePath,TaskControl control)
  {
    this.url=url;
    this.filePath=filePath;
    this.control=control;
  }
  
  @Override
  public void run()
  {
    boolean hasRange=control.isRanged();
    
    //分段下载时若总长度无效或已下载完毕，则无需继续下载
    if(hasRange&&(total<=0||downloaded>=total))
    {
      this.finished=true;
      return;
    }
    
    FileSink fs=new FileSink();
    
    HttpGet get;
    HttpClient httpClient;
    // Each pass builds a fresh request and client. A pass whose execute call threw leaves `in`
    // null and `finished` false, so the loop simply tries again.
    while(!this.finished)
    {
      int status=0;
      InputStream in=null;
      
      try
      {
        try
        {
          get=new HttpGet(url); 
          httpClient=new DefaultHttpClient();
          
          //分段下载时附加已下载量和总长度
          if(control.isRanged())
          {
            // The header value joins decoded text with the two numbers. For example,
            // downloaded=1000 and total=5000 put 1000 and then 5000 into the value.
            String sb=StringDecoder.decode("")+downloaded+StringDecoder.decode("")+total;//设置范围
            get.addHeader(StringDecoder.decode(""),sb);
          }
          
          HttpResponse response=httpClient.execute(get);
          status=response.getStatusLine().getStatusCode();

          // Only the listed 2xx codes open the body. Any other status ends the task without
          // writing a byte.
          switch(status)
          {
            case HttpStatus.SC_OK:
            case HttpStatus.SC_CREATED:
            case HttpStatus.SC_ACCEPTED:
            case HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION:
            case HttpStatus.SC_NO_CONTENT:
            case HttpStatus.SC_RESET_CONTENT:
            case HttpStatus.SC_PARTIAL_CONTENT:
            case HttpStatus.SC_MULTI_STATUS:
              in=response.getEntity().getContent();
              break;
            default:
              finished=true;
              in=null;
              break;
          }
        }
        catch(IOException ex)
        {
          //请求失败时只记录，下一轮重试
          AppErrorException.printException(DownloadTask.class,null, ex);
        }
        
        // Stops here for a rejected status or an external `markFinished`, before any reading.
        if(finished)
        {
          break;
        }
        
        if(in!=null)
        {
          //读取数据块
          byte[] buffer=new byte[1024];
          int len;
          boolean goOn;
          do
          {
            // Reads up to 1024 bytes. `-1` marks the end of the body; it is neither written nor
            // counted.
            len=in.read(buffer,0,buffer.length);
            if(len!=-1)
            {
              downloaded+=fs.write(buffer,0,len);
              
              control.onProgress();
            }
            
            // In ranged mode reading stops once `downloaded` reaches `total`. For example, with
            // total=5000, a chunk that lifts `downloaded` from 4500 to 5000 ends the loop even if
            // the stream has more data.
            boolean inRange=(control.isRanged()?downloaded<total:true);//本分片是否还未下载完
            goOn=!finished&&inRange;
          }
          while(len>-1&&goOn);
          
          // One response read to its end or to its range completes the whole task, so no further
          // request is made.
          finished=true;
        }
      }
      catch(SocketTimeoutException e)
      {
      	ErrorReporter.getInstance().reportTimeout(e,StringDecoder.decode(""));
        
        // A timeout after a status was received keeps `finished` false, so the loop re-requests
        // and continues from the current `downloaded`.
        if(status==0)//状态有误
        {
        	finished=true;
        }
      }
      catch(IOException ex)
      {
        ErrorReporter.getInstance().reportError(ex,StringDecoder.decode(""));
        
        finished=true;
      }
      catch(Exception ex)
      {
        ErrorReporter.getInstance().reportError(ex,StringDecoder.decode(""));
        
        finished=true;
      }
      finally
      {
        if(in!=null)
        {
          try
          {
            in.close();
          }
          catch(Exception ex)
          {
          }
        }
      }
    }
    
    // The sink is closed only after the loop, since every retry writes to the same stream.
    fs.close();
  }
  
  final class FileSink
  {
    private FileOutputStream output;
    
    public FileSink()
    {
      try
      {
        // Append mode makes resumed bytes follow the data already in the file. If opening fails,
        // `output` stays null.
        output=new FileOutputStream(filePath,true);//追加
      }
      catch(FileNotFoundException e)
      {
        e.printStackTrace();
      }
    }
    
    /**
     * Returns `len` unchanged so the caller adds exactly the bytes handed to the stream.
     */
    public synchronized int write(byte[] bytes,int off,int len) throws IOException,AppErrorException
    {
      output.write(bytes,off,len);
      
      return len;
    }
    
    public void close()
    {
      try
      {
        output.close();
      }
      catch(Exception ex)
      {
      }
    }
  }
  
  public final long getDownloaded()
  {
    return downloaded;
  }

  public final void setDownloaded(long downloaded)
  {
    this.downloaded=downloaded;
  }

  public final long getTotal()
  {
    return total;
  }

  public final void setTotal(long total)
  {
    this.total=total;
  }

  public final boolean isFinished()
  {
    return finished;
  }
  
  public final void markFinished()
  {
    finished=true;
  }
}
