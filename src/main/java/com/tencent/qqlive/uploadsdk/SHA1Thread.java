/*
 * Computes a file's SHA-1 on a separate thread by streaming it through MessageDigest in 1 MiB
 * chunks, with the running byte count available from getPercentSize. Event 201 is sent before
 * reading, and event 203 afterwards with the bytes read and the expected size. stopThread sets
 * mIsStop, which the loop checks under mStopLock, and then joins for up to three seconds. getSHA1
 * returns null unless the full expected length was hashed.
 */
package com.tencent.qqlive.uploadsdk;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * 
 * 计算文件SHA1的过程
 */
public class SHA1Thread extends Thread 
{
	static private final int READ_BUFFER_SIZE = 1024*1024;
	
	private String		mFilePath = null;
	private int			mTaskID = -1;
	private UploadNative mUploadNative  = null;
	/**
	 * Set from the caller's thread in stopThread and polled by the worker thread.
	 */
	private volatile Boolean	mIsStop = false;
	private final Object	mStopLock = new Object();
	private long		mFileSize = 0;
	private String		mStrSha1 = null;
	private boolean     bIsSuspended = false;
	/**
	 * Bytes hashed so far; callers compare it with the file size to show progress.
	 */
	private long 		mPercentSize = 0;
	
	SHA1Thread(String filePath, int nTaskID, UploadNative uploadNative, long fileSize)
	{
		mFilePath = filePath;
		mTaskID   = nTaskID;
		mUploadNative    = uploadNative;
		mIsStop   = false;
		mFileSize = fileSize;
		mPercentSize = 0;
	}
	
	public void stopThread()
	{
		mPercentSize = 0;
		mIsStop = true;
		
		try
		{
			// Bounded wait: the call returns after three seconds even if reading has not ended.
			this.join(3 * 1000);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
	}
	
	public long getPercentSize()
	{
		return mPercentSize;
	}
	
	public String getSHA1()
	{
		return mStrSha1;
	}
	
	@Override
	public void run()
	{
		// Running the thread again after a successful hash does nothing.
		if (mStrSha1 == null)
		{
			this._getFileSha1();
		}
	}
	
	public boolean IsSuspended()
	{
		return bIsSuspended;
	}

	private static String _convertHashToString(byte[] md5Bytes) 
	{
		String returnVal = "";
		for (int i = 0; i < md5Bytes.length; i++) 
		{
			// Each byte becomes exactly two hex digits: 0x05 gives 0x105, "105", then "05".
			returnVal += Integer.toString(
								( md5Bytes[i] & 0xff ) + 0x100, 16).substring(1);
		}
		return returnVal.toLowerCase();
	}
	 
	private boolean _getFileSha1() 
	{
		File file = new File(mFilePath);
		
		// Missing paths and directories return here, before any event is sent.
		if (!file.isFile())
		{
			return false;
		}
		
		mUploadNative.onEvent(mTaskID, 201, 0, 0);
		
		FileInputStream in = null;
		
		mPercentSize = 0;
		
		try 
		{
			byte[] buffer = new byte[READ_BUFFER_SIZE];
			int read = 0;
			
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			in = new FileInputStream(file);
			
			long totalRead = 0;
			
			while((read = in.read(buffer, 0, buffer.length)) != -1) 
			{
				synchronized (mStopLock)
				{
					// Checking after the read drops the chunk just read, so a stopped run always
					// ends below the full size unless the file is longer than expected.
					if (mIsStop)
					{
						break;
					}
					
					totalRead += read;
				}
				
				messageDigest.update(buffer, 0, read);
				
				mPercentSize = totalRead;
			}
			
			if (in != null)
			{
				in.close();
			}
			
			// For a 4 MiB file stopped after 1 MiB, totalRead is 1048576, so mStrSha1 stays null.
			if (totalRead >= mFileSize)
			{
				mStrSha1 = _convertHashToString(messageDigest.digest());
				mUploadNative.onEvent(mTaskID, 203,
						totalRead, mFileSize);
			}
			else
			{
				mUploadNative.onEvent(mTaskID, 203,
						totalRead, mFileSize);
			}
		}
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}
}
