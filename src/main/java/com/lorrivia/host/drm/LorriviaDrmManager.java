/*
 * Runs Lorrivia checks one at a time through a single shared queue. A registered request joins the
 * queue, and triggerProcedure starts the head only when nothing is running. When the observer
 * reports an outcome, every request still queued, not just the head, receives that same outcome
 * and is destroyed and removed. isBusy is then cleared and triggerProcedure runs again, so only
 * requests added while the callbacks were running can start a new check.
 */
package com.lorrivia.host.drm;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class LorriviaDrmManager{
    
    public static final String TAG = LorriviaDrmManager.class.getSimpleName();
    
    /**
     * getInstance creates this lazily without locking, and the constructor also stores itself
     * here.
     */
    private static LorriviaDrmManager pInstance = null;
    
    /**
     * Removing through the iterator in the inform methods is supported by ConcurrentLinkedQueue,
     * whose iterators are weakly consistent.
     */
    private Queue<Lorrivia> requestQueue = new ConcurrentLinkedQueue<Lorrivia>();
    /**
     * Set when a check starts and cleared only after its observer has delivered the outcome and
     * drained the queue.
     */
    private boolean isBusy = false;

    
    
    
    private LorriviaDrmManager(){
        pInstance = this;
    }
    
    public static LorriviaDrmManager getInstance(){
        if(pInstance == null){
            pInstance = new LorriviaDrmManager();
        }
        return pInstance;
    }

    public void registerLorriviaRequest(Lorrivia lorriviaRequest){
        // Registering a request already in the queue is rejected and logged as an error.
        if(!requestQueue.contains(lorriviaRequest)){
            Logger.debug(TAG + ": " + "registerLorriviaRequest: lorrivia: " + lorriviaRequest + ": added successfully.");
            requestQueue.add(lorriviaRequest);
            Logger.debug(TAG + ": " + "registerLorriviaRequest: Queue Size = " + requestQueue.size());
            triggerProcedure();
        } else {
            Logger.error(TAG + ": " + "registerLorriviaRequest: lorrivia: " + lorriviaRequest + ": will not added: already registered.");
        }
    }
    
    
    private synchronized void triggerProcedure(){
        Logger.debug(TAG + ": " + "triggerProcedure()");
        if(requestQueue.size() > 0 && isBusy == false){
            isBusy = true;
            // element() reads the head without removing it, so the head stays queued and is later
            // notified and removed together with the rest.
            Lorrivia lorriviaRequest = requestQueue.element();
            startProcess(lorriviaRequest);
        } 
    }
    
    private void startProcess(final Lorrivia lorriviaRequest){
        lorriviaRequest.startInitlization(new LorriviaDrmObserver() {
            @Override
            public void onVerifyAppSuccess() {
                // The queue is drained before isBusy is cleared, so the following trigger finds
                // only requests added during the callbacks.
                informOnVerifyAppSuccess();
                isBusy = false;
                triggerProcedure();
            }
            
            @Override
            public void onServiceFailure(SDKResponse.LorriviaDRMResponseStatus lorriviaDRMResponseState, String message, ActionDialog actionDialog) {
                infromOnServiceFailure(lorriviaDRMResponseState, actionDialog);
                isBusy = false;
                triggerProcedure();
            }
            
            @Override
            public void onInitFailuer(Lorrivia.LorriviaDRMInitStatus failureState, ActionDialog actionDialog) {
                informOnInitFailure(failureState, actionDialog);
                isBusy = false;
                triggerProcedure();
            }
        });
    }
    
    private void informOnVerifyAppSuccess(){
        Logger.debug(TAG + ": " + "informOnVerifyAppSuccess()");
        Iterator<Lorrivia> iterator =  requestQueue.iterator();
        while(iterator.hasNext()){
            Lorrivia lorrivia = iterator.next();
            lorrivia.onVerifyAppSuccess();
            lorrivia.destroy();
            iterator.remove();
        }
    }
    
    private void infromOnServiceFailure(SDKResponse.LorriviaDRMResponseStatus lorriviaDRMResponseState, ActionDialog actionDialog){
        Logger.debug(TAG + ": " + "infromOnServiceFailure()");
        Iterator<Lorrivia> iterator =  requestQueue.iterator();
        while(iterator.hasNext()){
            Lorrivia lorrivia = iterator.next();
            lorrivia.onServiceFailure(lorriviaDRMResponseState, actionDialog);
            // Only a service failure calls sendExit on each request before destroying it; the
            // other two outcomes go straight to destroy.
            lorrivia.sendExit();
            lorrivia.destroy();
            iterator.remove();
        }
    }
    
    private void informOnInitFailure(Lorrivia.LorriviaDRMInitStatus initStatus,  ActionDialog actionDialog){
        Logger.debug(TAG + ": " + "informOnInitFailer()");
        Iterator<Lorrivia> iterator =  requestQueue.iterator();
        while(iterator.hasNext()){
            Lorrivia lorrivia = iterator.next();
            lorrivia.onInitFailure(initStatus, actionDialog);
            lorrivia.destroy();
            iterator.remove();
        }
    }
}
