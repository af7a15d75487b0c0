/*
 * Runs the check for send packets waiting for an acknowledgement on a single scheduled thread. The
 * first checkPacketOverTime call starts a fixed-delay schedule; later calls only wake the task if
 * it is waiting. Each run blocks on objSync while the acking pool is empty, then scans the pool,
 * raises each overtime packet's retry count and reports it to the transport observer. bWait is set
 * by the task and read by both callers, so shutdown can wake a blocked run before cancelling the
 * schedule.
 */
package com.nd.sdp.im.transportlayer.timer;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CheckPacketOvertTimeExecutor {
	public static final String TAG = "CheckPacketOvertTimeExecutor";
	
	private ScheduledExecutorService executor;
	private ScheduledFuture<?> future;
	private CheckPacketOverTimeTask checkTask;
	
	/**
	 * Default of one second; because the schedule is fixed-delay, the delay is counted from the
	 * end of a run, so time spent waiting on an empty pool pushes back the next check.
	 */
	private int nCheckInterval = 1; //每nCheckInterval秒检查一次是否有消息超时
	
	private final Object objSync = new Object();
	private boolean bWait = false;	
	
	public CheckPacketOvertTimeExecutor(){
		executor = Executors.newSingleThreadScheduledExecutor();
	}
	
	/**
	 * Zero and negative intervals both throw.
	 */
	public CheckPacketOvertTimeExecutor(int nCheckInterval){
		if(nCheckInterval <= 0){
			throw new IllegalArgumentException("Check interval can not less than 0");
		}
		
		executor = Executors.newSingleThreadScheduledExecutor();	
		this.nCheckInterval = nCheckInterval;
	}
	
	/**
	 * Any earlier schedule is cancelled with interrupt first; the interval becomes nanoseconds (1
	 * second gives 1,000,000,000), the initial delay is 0 so the first check runs at once, and one
	 * task instance is reused.
	 */
	private void createCheckTask(){
		if(future != null){
			future.cancel(true);
			future = null;
		}
		//nCheckInterval秒检查一次
		long nDelta = TimeUnit.SECONDS.toNanos(nCheckInterval);
		
		bWait = false;
		if(checkTask == null){
			checkTask = new CheckPacketOverTimeTask();
		}
		future = executor.scheduleWithFixedDelay(checkTask, 0, nDelta, TimeUnit.NANOSECONDS);
	}
	
	/**
	 * The executor itself is kept, so a later checkPacketOverTime sees future as null and starts a
	 * new schedule on the same thread.
	 */
	public synchronized void shutdown(){
		//唤醒，真正取消
		if(bWait){
			synchronized(objSync){
				TransportLogUtils.I("Shutdown Notify");
				objSync.notify();
			}
		}
		
		if(future != null){
			future.cancel(true);
			future = null;
		}
	}
	
	/**
	 * Calls that come while the task is scanning rather than waiting do nothing; the next
	 * scheduled run picks up the pool.
	 */
	public void checkPacketOverTime(){
		if(future == null){
			//首次检查创建定时器
			createCheckTask();
		}else{
			//唤醒线程检查
			synchronized (objSync) {
				if(bWait){
					objSync.notify();
				}
			}
		}
	}
	
	private final class CheckPacketOverTimeTask implements Runnable{

		@Override
		public void run() {
			IAckingPacketPool ackingPool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
			if(ackingPool.isEmpty()){
				//等待
				try {
					synchronized (objSync) {
						bWait = true;
						// Checked again under objSync, so a packet added (and notified) since the
						// check above is not missed. The wait has no timeout. After a notify, or an
						// interrupt from cancel(true), the scan below runs even if the pool is still empty.
						if(ackingPool.isEmpty()){
							objSync.wait();
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			List<SDPBaseSendPacket> listAckingPacket = ackingPool.getPacketPoolCopy(); 
			
			TransportLogUtils.UploadLogW(TAG, "Checking AckingPool, size :" + listAckingPacket.size());
			IPacketTransportObserver notificator = TransportLayerInnerFactory.getInstance().getPacketTransportObserver();
			for(SDPBaseSendPacket packet:listAckingPacket){
				if(packet.isOverTime()){
					//超时，通知上层
					packet.incrementRetryTimes();
					notificator.onPacketSendOverTime(packet);
				}
			}
		}
		
	}

}
