/*
 * Turns events into JSON records held in an in-memory queue. A worker HandlerThread periodically
 * swaps the active and pending queues and appends the pending one to a log file under a file lock.
 * The same handler drives uploads: it flushes, starts TraceUploader when the file has content, and
 * deletes the file when the success message arrives. While the uploading flag is set, periodic
 * flushes are skipped. openLogFile chooses and reopens the target file, and returns null when the
 * size or free-space limits rule out writing.
 */
package com.fentenix.statistics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.fentenix.info.EventEntry;
import com.fentenix.network.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileLock;
import java.util.Map;

/**
 * This class Tracer event to file.<br>
 * We use two buffer to improve the performance of recording event.<br>
 * One is the active buffer for caching the addStatistics event,the other is the
 * pending buffer for flush to file.
 */
public final class FileTracer extends TracerBase implements Handler.Callback {

    private final static int MSG_FLUSH          = 1024;
    
    private final static int MSG_UPLOAD         = 1025; 
    
    /**
     * Package-visible so that code given this handler can report an upload's outcome.
     */
    final static int MSG_UPLOAD_SUCCESS = 1026;
    
    final static int MSG_UPLOAD_FAIL    = 1027;
    
    
    private HandlerThread                   workerThread;
    private Handler                         handler;
    
    private TracerConfig                    config;
    
    /**
     * The two fixed queues. activeBuffer and pendingBuffer each point to one of them, and flush
     * swaps them.
     */
    private volatile StringQueue            buffer1;
    private volatile StringQueue            buffer2;
    
    private volatile StringQueue            activeBuffer;
    private volatile StringQueue            pendingBuffer;
    
    /**
     * Scratch array reused by every writeTo call, sized to the configured buffer size.
     */
    private char                            charBuffer[];
    
    private File                            logFile;

    private FileOutputStream                outputStream;
    
    /**
     * Stops flush from running again while a flush is already in progress.
     */
    private volatile boolean                flushing = false;
    
    /*package*/ boolean                     uploading = false;
    
    public FileTracer(TracerConfig config) {
        this(Placeholder.INSTANCE, config);
    }
    
    private FileTracer(Placeholder placeholder , TracerConfig config) {
        super(placeholder);
        
        /**
         * We use two buffer to improve the performance of recording event.
         */
        this.config = config;
        
        buffer1 = new StringQueue();
        buffer2 = new StringQueue();
        
        activeBuffer = buffer1;
        pendingBuffer = buffer2;
        
        charBuffer = new char[config.getBufferSize()];
        
        // On this first call logFile is still null, so the reopen and size checks are skipped. The
        // config's file is opened in append mode if free space allows.
        openLogFile();
        
        // HandlerThread's second argument is a thread priority; the config's threadPriority, 10
        // by default, is what is passed.
        this.workerThread = new HandlerThread(config.getName(), config.getThreadPriority());
        
        if (this.workerThread != null) {
            this.workerThread.start();
        }
        
        if (this.workerThread.isAlive()) {
            handler = new Handler(workerThread.getLooper(), this);
        }
        
        // The first flush and upload wait one full interval each, 10 s and 5 min by default. Every
        // handled message re-arms its own timer.
        scheduleFlush();
        scheduleUpload();
    }
    
    private void scheduleFlush() {
        handler.sendEmptyMessageDelayed(MSG_FLUSH, config.getFlushInterval());
    }
    
    private void scheduleUpload() {
        handler.sendEmptyMessageDelayed(MSG_UPLOAD, config.getUploadInterval());
    }
    
    private void flush() {
        // Calls from any thread other than the worker return without doing anything, so every file
        // write happens on that one thread.
        if (Thread.currentThread() != workerThread || flushing)
            return;
        
        flushing = true;
        
        // New records go to the other queue from here on, so the pending queue can be written
        // without holding the lock.
        synchronized (this) {
            if ( activeBuffer == buffer1 ){
                activeBuffer = buffer2;
                pendingBuffer = buffer1;
            } else {
                activeBuffer = buffer1;
                pendingBuffer = buffer2;
            }
        }
        
        FileLock flock = null;
        try {
            // A null stream means the file is over maxFileSize, free space is short, or opening
            // failed. The pending records are then dropped; a failed write keeps them for the
            // next flush.
            if (openLogFile() != null) {
                // Takes an exclusive lock on the file for the length of the write; the finally
                // block releases it.
                flock = outputStream.getChannel().lock();

                OutputStreamWriter w = new OutputStreamWriter(outputStream);
                pendingBuffer.writeTo(w, charBuffer);
            }
            pendingBuffer.clear();
        } catch (Exception e) {
            Log.e("FileTracer", "flushBuffer fail!", e);
        } finally {
            if (flock != null) {
                try {flock.release();} catch (Exception e) {}
            }
        }
        
        flushing = false;
    }
    
    /**
     * Returns the stream to append to, or null to skip this write. After an upload success sets
     * logFile to null, newFile differs from null at the check below. The old stream is then closed
     * and a new file is opened at the config path.
     */
    private FileOutputStream openLogFile() {
        boolean isOpen = false;
        File newFile = config.getLogFile();

        // the current log file is gone or not writable: it has to be reopened
        if (this.logFile != null && 
                !(this.logFile.exists() && this.logFile.canWrite())) {
            
            // When storage is low and no external stats can be read, logging moves to the app data
            // directory and the low-storage flag is cleared.
            if (StatisticsManager.isStorageLow()) {
                // try get external storage info
                StorageStats stats = StatisticsManager.getExternalStats();
                if (stats == null) {
                    config.setLogDir(AppContext.getDataDir());
                    newFile = config.getLogFile();
                    StatisticsManager.resetStorageLow();
                }
            }
            isOpen = true;
        }

        // check the file size info
        if (this.logFile != null) {
            long fileSize = this.logFile.length();
            long maxFileSize = config.getMaxFileSize();
            // With maxFileSize 1048576, a file of 1048577 bytes returns null. A file of exactly
            // 1048576 bytes is still written to.
            if (fileSize > maxFileSize) {
                return null;
            }
        }

        // check external storage info
        if (StatisticsManager.storageLow) {

            StorageStats stats = StatisticsManager.getExternalStats();
            if (stats != null) {
                if (stats.getAvailableBytes() < StatisticsManager.minFreeSpace) {
                    return null;
                }
            }
        } else {
            // check data storage info
            StorageStats stats = StatisticsManager.getDataStats();
            if (stats != null) {
                if (stats.getAvailableBytes() < StatisticsManager.minFreeSpace) {
                    return null;
                }
            }
        }

        // Reopens when the file vanished or the configured path changed. Append mode keeps what
        // the file already holds.
        if (isOpen || (newFile != null && !newFile.equals(this.logFile))) {
            this.logFile = newFile;
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                this.outputStream = new FileOutputStream(this.logFile, true);
            } catch (IOException ignored) {
                return null;
            }
            
        }
        
        
        return this.outputStream;
    }
    
    public TracerConfig getConfig() {
        return config;
    }
    
    /**
     * Once the active queue reaches bufferSize entries (4096 by default), the delayed flush is
     * replaced by an immediate one. handleMessage then re-arms the periodic timer.
     */
    @Override
    protected void onRecord(String mType, String mRecordId, Map data) {
        String record = new EventEntry(mType ,mRecordId,data).toJson();
        activeBuffer.add(record);
        
        if (activeBuffer.size() >= config.getBufferSize()) {
            if (handler.hasMessages(MSG_FLUSH)) {
                
                handler.removeMessages(MSG_FLUSH);
            }
            
            handler.sendEmptyMessage(MSG_FLUSH);
        }
    }

    /**
     * Replaces the pending timed upload with an immediate one. Handling it schedules the next
     * timed upload.
     */
    public final void requestUpload() {
        if (handler.hasMessages(MSG_UPLOAD)) {
            handler.removeMessages(MSG_UPLOAD);
        }
        
        handler.sendEmptyMessage(MSG_UPLOAD);
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_FLUSH:
            // No flush happens while uploading, so the file being sent is not appended to. The
            // next flush is scheduled either way.
            if (!uploading) {
                flush();
            }
            scheduleFlush();
            break;
            
        case MSG_UPLOAD:
            if (uploading) {
                Log.i("FileTracer", "uploading the statistics log");
            } else {
                uploading = true;
                // Writes the records still buffered to the file so that they are included in this
                // upload.
                flush();
                // A missing or empty file ends the attempt at once and clears the flag.
                if (logFile != null && logFile.length() > 0) {
                    TraceUploader.start(TraceUploader.UPLOAD_URL, handler);
                } else {
                    uploading = false;
                }
            }
            scheduleUpload();
            
            break;
            
        case MSG_UPLOAD_SUCCESS:
            Log.i("FileTracer", "upload the statistics log success!!!");
            uploading = false;
            
            // Dropping the reference makes the next openLogFile open a new file at the config
            // path.
            if (logFile != null) {
                logFile.delete();
                logFile = null;
            }
            break;
            
        case MSG_UPLOAD_FAIL:
            Log.e("FileTracer", "upload the statistics fail!!!");
            // The file is kept, so the next upload sends it together with any records flushed
            // since.
            uploading = false;
            break;
        }
        
        return true;
    }
}
