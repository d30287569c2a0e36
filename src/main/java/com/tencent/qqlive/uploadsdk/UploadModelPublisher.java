/*
 * Fans out upload callbacks to registered listeners, and implements the listener interface itself
 * so the model can call it as one listener. Registration ignores null and entries already present
 * by equals. Each add, remove and dispatch holds the lock on the list, so listeners are called in
 * registration order and the list cannot change from another thread during a dispatch.
 */
package com.tencent.qqlive.uploadsdk;

import java.util.Iterator;
import java.util.LinkedList;

public class UploadModelPublisher implements IUploadModelListener {
	
	LinkedList<IUploadModelListener> mListeners = new LinkedList<IUploadModelListener>();
	
	public void addListener(IUploadModelListener listener){
		if(listener != null){
			synchronized (mListeners) {
				Iterator<IUploadModelListener> iter = mListeners.iterator();
				while(iter.hasNext()){
					// Duplicates are found with equals, so each listener is stored at most once.
					if(iter.next().equals(listener)){
						return;
					}
				}	
				mListeners.add(listener);
			}
		}
	}
	
	public void removeListener(IUploadModelListener listener){
		if(listener != null){
			synchronized (mListeners) {
				Iterator<IUploadModelListener> iter = mListeners.iterator();
				int i = 0;
				while(iter.hasNext()){
					if(iter.next().equals(listener)){
						// Returning right after remove(i) keeps the iterator from being used on
						// the changed list.
						mListeners.remove(i);
						return;
					}
					++i;
				}
			}
		}
	}
	
	@Override
	public void onUploadProgressChanged(UploadTask uploadTask) {
		// Listeners are called in registration order while the list lock is held.
		synchronized (mListeners) {
			Iterator<IUploadModelListener> iter = mListeners.iterator();
			while(iter.hasNext()){
				iter.next().onUploadProgressChanged(uploadTask);
			}	
		}
		
	}
	
	@Override
	public void onUploadEvent(UploadTask uploadTask, int eventId, long param1,
			long param2, int index) {
		synchronized (mListeners) {
			Iterator<IUploadModelListener> iter = mListeners.iterator();
			while(iter.hasNext()){
				iter.next().onUploadEvent(uploadTask, eventId, param1, param2, index);
			}	
		}
		
	}
	
	@Override
	public void onUploadFinished(UploadTask uploadTask, long retCode) {
		synchronized (mListeners) {
			Iterator<IUploadModelListener> iter = mListeners.iterator();
			while(iter.hasNext()){
				iter.next().onUploadFinished(uploadTask, retCode);
			}	
		}
		
	}

}
