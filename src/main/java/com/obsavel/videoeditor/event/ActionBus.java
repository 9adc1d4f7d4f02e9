package com.obsavel.videoeditor.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按动作ID注册监听器; dispatch 可在任意线程调用, 监听器在主线程收到动作.
 */
public class ActionBus {
	private static ActionBus instance;
	private final Map<String, List<ActionListener>> listeners = new HashMap<String, List<ActionListener>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ActionBus getInstance() {
		if (instance == null) {
			instance = new ActionBus();
		}
		return instance;
	}

	public synchronized void register(String actionId, ActionListener listener) {
		List<ActionListener> list = listeners.get(actionId);
		if (list == null) {
			list = new ArrayList<ActionListener>();
			listeners.put(actionId, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	public synchronized void unregister(String actionId, ActionListener listener) {
		List<ActionListener> list = listeners.get(actionId);
		if (list != null) {
			list.remove(listener);
		}
	}

	public void dispatch(String actionId, Object data) {
		final ActionEvent event = new ActionEvent(actionId, data);
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<ActionListener> targets;
				synchronized (ActionBus.this) {
					List<ActionListener> list = listeners.get(event.getActionId());
					if (list == null) {
						return;
					}
					targets = new ArrayList<ActionListener>(list);
				}
				for (ActionListener listener : targets) {
					listener.onActionSelected(event);
				}
			}
		});
	}
}
