/*
 * Queues subscription/event pairs from any thread and drains them on this handler's looper,
 * passing each to EventBus.dispatch. onResult enqueues under the object's lock and posts one
 * wake-up message only when no drain is pending. handleMessage dequeues until the queue is empty
 * or maxMillisInsideHandleMessage has elapsed, then reposts itself so the looper can run other
 * messages. handlerActive, written under the lock, records whether such a message is pending or
 * running.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBusException;

/**
 * 这个类的存在的的作用，是为了遍历目标队列
 */
public class EventPoster extends Handler implements ResultCallback2
{

	private final NodeQueue queue;
	private final int maxMillisInsideHandleMessage;
	private final EventBus eventBus;
	private boolean handlerActive;

	public EventPoster(EventBus eventBus, Looper looper, int maxMillisInsideHandleMessage)
	{
		super(looper);
		this.eventBus = eventBus;
		this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
		queue = new NodeQueue();
	}

	@Override
	public void onResult(TargetKeyPair subscription, Object event)
	{
		PooledMessage pendingPost = PooledMessage.obtain(subscription, event);
		synchronized (this)
		{
			queue.enqueue(pendingPost);// 将目标和值入队
			if (!handlerActive)
			{
				handlerActive = true;// 标志当前线程中已经有该消息
				if (!sendMessage(obtainMessage()))
				{
					throw new EventBusException("Could not send handler message");
				}
			}
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		boolean rescheduled = false;// false表示当前线程中已经没有该消息
		try
		{
			long started = SystemClock.uptimeMillis();
			while (true)
			{
				// 从队列中获取消息
				PooledMessage pendingPost = queue.dequeue();// 获取首位的元素
				// The unlocked dequeue can miss an item that onResult is adding. Retrying under
				// the same lock onResult holds means handlerActive is only cleared when nothing
				// can be left without a message posted.
				if (pendingPost == null)
				{
					synchronized (this)
					{
						// Check again, this time in synchronized
						pendingPost = queue.dequeue();
						if (pendingPost == null)
						{
							// 虽然是一个循环，但是会在这里进行跳出
							handlerActive = false;// 已经在执行完毕了
							return;
						}
					}
				}
				eventBus.dispatch(pendingPost);// 分发消息
				long timeInMethod = SystemClock.uptimeMillis() - started;// 分发事件使用的时间
				// 如果已时间超时，则跳出
				if (timeInMethod >= maxMillisInsideHandleMessage)
				{
					if (!sendMessage(obtainMessage()))
					{
						throw new EventBusException("Could not send handler message");
					}
					rescheduled = true;
					return;
				}
			}
		} finally
		{
			// This runs on every exit, including an exception from dispatch, so handlerActive
			// stays true only when a follow-up message was actually posted.
			handlerActive = rescheduled;
		}
	}
}
