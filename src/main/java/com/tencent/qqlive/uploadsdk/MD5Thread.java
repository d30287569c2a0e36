/*
 * Computes the MD5 of a file on a separate thread, reading it in 1 MiB chunks and publishing the
 * bytes hashed so far through getPercentSize so callers can poll progress. stopThread sets a flag
 * that the read loop checks under mStopLock, then waits up to three seconds for the thread to
 * finish. The lowercase hex digest is stored only when the bytes read reach the expected size, and
 * getMD5 returns it once the thread has ended.
 */
package com.tencent.qqlive.uploadsdk;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5Thread extends Thread
{
	static private final int READ_BUFFER_SIZE = 1024*1024;
	
	private String		mFilePath = null;
	private int			mTaskID = -1;
	private UploadNative mUploadNative  = null;
	/**
	 * Written by stopThread on the caller's thread and read by the worker's loop.
	 */
	private volatile Boolean	mIsStop = false;
	private final Object	mStopLock = new Object();
	/**
	 * Expected length from the caller; the digest is kept only if at least this many bytes were
	 * read.
	 */
	private long		mFileSize = 0;
	private String		mStrMd5 = null;
	private boolean     bIsSuspended = false;
	/**
	 * Holds a byte count, not a percentage; it is reset to 0 when hashing starts and when
	 * stopping.
	 */
	private long		mPercentSize = 0;
	
	MD5Thread(String filePath, int nTaskID, UploadNative uploadNative, long fileSize)
	{
		mFilePath = filePath;
		mTaskID = nTaskID;
		mUploadNative = uploadNative;
		mIsStop = false;
		mFileSize = fileSize;
		mPercentSize = 0;
	}
	
	public long getPercentSize()
	{
		return mPercentSize;
	}
	
	/**
	 * The join returns after three seconds even if the thread is still reading.
	 */
	public void stopThread()
	{
		mPercentSize = 0;
		mIsStop = true;

		try
		{
			this.join(3 * 1000);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
	
	public String getMD5()
	{
		return mStrMd5;
	}
	
	@Override
	public void run()
	{
		// A digest that is already computed is not recomputed.
		if (mStrMd5 == null)
		{
			_getFileMD5();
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
			// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 to give a
			// zero-padded pair, e.g. 0x0a gives "10a" and then "0a".
			returnVal += Integer.toString(
								( md5Bytes[i] & 0xff ) + 0x100, 16).substring(1);
		}
		return returnVal.toLowerCase();
	}
	 
	private boolean _getFileMD5() 
	{
		File file = new File(mFilePath);
		
		// If the path is not a regular file, the method returns before event 101, so no events are
		// sent.
		if (!file.isFile())
		{
			return false;
		}
		
		FileInputStream in = null;
		
		mUploadNative.onEvent(mTaskID, 101, 0, 0);
		
		mPercentSize = 0;
		
		try 
		{
			byte[] buffer = new byte[READ_BUFFER_SIZE];
			int read = 0;
			
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			
			long totalRead = 0;
			
			while((read = in.read(buffer, 0, buffer.length)) != -1) 
			{
				synchronized (mStopLock)
				{
					// The flag is checked after a chunk is read, so a stop discards that chunk and
					// leaves totalRead short.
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
			
			// Example: stopped after 3 MiB of a 5 MiB file, mStrMd5 stays null and event 103
			// reports 3145728 of 5242880.
			if (totalRead >= mFileSize)
			{
				mStrMd5 = _convertHashToString(messageDigest.digest());
				
				mUploadNative.onEvent(mTaskID, 103,
						totalRead, mFileSize);
			}
			else
			{
				mUploadNative.onEvent(mTaskID, 103,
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
