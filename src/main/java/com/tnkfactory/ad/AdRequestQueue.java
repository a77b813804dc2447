/*
 * Holds ad request tasks in two SparseArrays keyed by task id, active and pending, each locked on
 * itself. Lookups take the first task whose tag matches, a null tag matching any; claim marks an
 * active task in use so only one caller gets it.
 */
package com.tnkfactory.ad;

import android.util.SparseArray;

final class AdRequestQueue {
	
	/**
	 * Set only by clearAll; nothing here resets it.
	 */
	private boolean cleared = false;
	private String lastTag = null;
	
	/**
	 * SparseArray keeps keys sorted, so scans run in ascending task id order, oldest first when
	 * ids come from AdRequestTask's counter.
	 */
	protected SparseArray activeTasks  = new SparseArray();
	protected SparseArray pendingTasks = new SparseArray();
	
	
	/**
	 * Returns the first matching active task's tag; with a null tag that is the first task's tag,
	 * possibly null.
	 */
	public final String findActiveTag(String tag) {
		if (activeTasks.size() == 0) return null;
		synchronized (activeTasks) {
			for (int i=0; i<activeTasks.size(); i++) {
				AdRequestTask artask = (AdRequestTask) activeTasks.valueAt(i);
				if (artask != null && (tag == null || tag.equals(artask.getTag()))) {
					return artask.getTag();
				}
			}
			return null;
		}
	}
	
	public final String findPendingTag(String tag) {
		if (pendingTasks.size() == 0) return null;
		synchronized (pendingTasks) {
			for (int i=0; i<pendingTasks.size(); i++) {
				AdRequestTask artask = (AdRequestTask) pendingTasks.valueAt(i);
				if (artask != null && (tag == null || tag.equals(artask.getTag()))) {
					return artask.getTag();
				}
			}
			return null;
		}
	}
		
	public final void addActiveTask(AdRequestTask task) {
		synchronized (activeTasks) {
			activeTasks.put(task.getId(), task);
			lastTag = task.getTag();
		}
	}
	
	public final void addPendingTask(AdRequestTask task) {
		synchronized (pendingTasks) {
			pendingTasks.put(task.getId(), task);
		}
	}
	
	public final void removeActiveTask(AdRequestTask task) {
		synchronized (activeTasks) {
			activeTasks.remove(task.getId());
		}
	}
	
	/**
	 * Removes and returns the first matching pending task, returning at once so the shifted
	 * indices are never read.
	 */
	public final AdRequestTask takePendingTask(String tag) {
		synchronized (pendingTasks) {
			for (int i=0; i<pendingTasks.size(); i++) {
				AdRequestTask artask = (AdRequestTask) pendingTasks.valueAt(i);
				if (artask != null && (tag == null || tag.equals(artask.getTag()))) {
					pendingTasks.remove(artask.getId());
					return artask;
				}
			}
			return null;
		}
	}

	public final AdRequestTask takeActiveTask(String tag) {
		synchronized (activeTasks) {
			for (int i=0; i<activeTasks.size(); i++) {
				AdRequestTask artask = (AdRequestTask) activeTasks.valueAt(i);
				if (artask != null && (tag == null || tag.equals(artask.getTag()))) {
					activeTasks.remove(artask.getId());
					return artask;
				}
			}
			return null;
		}
	}
	
	/**
	 * Returns null when no task has this id; removing a missing key leaves the map unchanged.
	 */
	public final AdRequestTask takeActiveTaskById(int taskId) {
		AdRequestTask artask;
		synchronized (activeTasks) {
			artask = (AdRequestTask) activeTasks.get(taskId);
			activeTasks.remove(taskId);
		}
		return artask;
	}

	/**
	 * Marks the first matching task not yet in use as in use and leaves it in the active map; a
	 * null listener keeps the task's existing one.
	 */
	public final AdRequestTask claimActiveTask(String tag, TnkAdListener listener) {
		synchronized (activeTasks) {
			for (int i=0; i<activeTasks.size(); i++) {
				AdRequestTask artask = (AdRequestTask) activeTasks.valueAt(i);
				if (artask != null && !artask.inUse && (tag == null || tag.equals(artask.getTag()))) {
					artask.inUse = true;
					if (listener != null) 
						artask.listener = listener;
					return artask;
				}
			}
			return null;
		}
	}

	
	public final boolean isCleared() {
		return cleared;
	}
	
	public final void clearAll() {
		cleared = true;
		synchronized (activeTasks) {
			activeTasks.clear();
		}
		synchronized (pendingTasks) {
			pendingTasks.clear();
		}
	}
	
}
