/*
 * Holds AdItem objects in a private ArrayList and forwards the List methods to it, with an
 * optional header message kept beside the items. The static factories set up AdSession first and
 * then hand off to the inherited loaders. The refresh method builds a filtered copy of the items
 * based on install state and stored join records, then swaps it in.
 */
package com.tnkfactory.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * 광고 단위의 {@link List} 
 */
public class AdItemList extends AdListBase implements List<AdItem> {

	private String headerMessage = null;
	
	/**
	 * Replaced as a whole by refresh, so iterators or subLists taken earlier keep reading the old
	 * list.
	 */
	private List<AdItem> items = new ArrayList<AdItem>();

	/**
	 * 광고 단위 객체 리스트를 제공합니다.
	 * 
	 * @param context {@link Context} 객체
	 * @param type 광고 타입
	 * @return AdItemList 객체
	 */
	public static AdItemList getAdItemList(final Context context, final int type) {
		// The session is prepared and initialized before any load; type 1 picks the loader with a
		// header, and any other value picks the plain list.
		AdSession.prepare();
		AdSession.init(context);

		if(type == 1)
			return loadAdListWithHeader(context);

		return loadAdList(context);
	}

	/**
	 * 이미지 광고 단위의 {@link List} 를 제공합니다.<br />
	 * @param context {@link Context} 객체
	 * @param zoneId 지면 아이디
	 * @param appTitle key값
	 * @return {@link AdItemList}
	 */
	public static AdItemList getImageAdItemList(final Context context, final int zoneId, final String appTitle) {
		return loadImageAdList(context, zoneId, appTitle);
	}
	
	/** 리스트 상단 메시지 설정.
	 */
	public void setHeaderMessage(String text) {
		headerMessage = text;
	}

	/** 리스트 상단 메시지 얻기.
	 */
	public String getHeaderMessage() {
		return headerMessage;
	}

	/**
	 * 목록에서 어플리케이션 단위를 찾습니다.
	 * @param adId 어플리케이션 아이디
	 * @return {@link AdItem} 객체
	 */
	public AdItem findAdItem(long adId) {

		// Linear scan through iterator(); the first item with a matching id wins, and null means
		// no match.
		for(AdItem item : this) {
			if(item.getAppId() == adId) return item;
		}
		return null;
	}

	/**
	 * 참여가 끝났거나 설치된 광고를 목록에서 제거합니다.
	 * @param context {@link Context} 객체
	 */
	public void refresh(final Context context) {
		final List<AdItem> list = new ArrayList<AdItem>();
		// The contains check below boxes kitem to Long, so only Long entries in this set can
		// match.
		final Set<?> pkgs = AdStorage.getHiddenItems(context);
		int actionType;
		String adId;

		for(AdItem item : items) {

			long kitem;
			// Items with app id 0 are always dropped.
			if((kitem = item.getAppId()) == 0) continue;

			// False for web content or a null package, so such items never count as installed.
			boolean bInstalled = item.isInstalled(context);
			if(item.adType == 1) {
				if(pkgs.contains(kitem)) {
					continue;
				} else {
					adId = AdStorage.getJoinRecord(context, kitem);
					actionType = item.getActionType();

					// For action type 0, an installed app with no join record is dropped; with a
					// record, the item stays even if installed.
					if(actionType == 0) {
						if(adId == null && bInstalled) continue;
						list.add(item); continue;
					}
					if(actionType == 1 || actionType == 2) {
						// For types 1 and 2, the item is dropped only when all three hold: no join
						// record, noInstall is "Y", and the app is installed.
						if(adId == null && "Y".equals(item.noInstall) && bInstalled) continue;
						list.add(item); continue;
					}
					// For any other action type, flag 3 stored under the id string hides the item.
					if(AdStorage.hasFlag(context, String.valueOf(kitem), 3)) continue;
					list.add(item); continue;
				}

			} else {
				// Items whose adType is not 1 ignore join records and the hidden set; only
				// noInstall plus install state removes them.
				if("Y".equals(item.noInstall) && bInstalled) continue;
				list.add(item); continue;
			}

		}
		// Surviving items keep their original order.
		items = list;
	}

	// 아래는 리스트 관련 처리 //


	@Override
	public void add(int index, AdItem item) {
		items.add(index, item);
	}

	@Override
	public boolean add(AdItem object) {
		return items.add(object);
	}

	@Override
	public boolean addAll(int index, Collection<? extends AdItem> collection) {
		return items.addAll(index, collection);
	}

	@Override
	public boolean addAll(Collection<? extends AdItem> collection) {
		return items.addAll(collection);
	}

	@Override
	public void clear() {
		// Clearing also resets the header message, not just the items.
		headerMessage = null;
		items.clear();
	}

	@Override
	public boolean contains(Object object) {
		return items.contains(object);
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		return items.containsAll(collection);
	}

	@Override
	public AdItem get(int index) {
		return items.get(index);
	}

	@Override
	public int indexOf(Object object) {
		return items.indexOf(object);
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public Iterator<AdItem> iterator() {
		return items.iterator();
	}

	@Override
	public int lastIndexOf(Object object) {
		return items.lastIndexOf(object);
	}

	@Override
	public ListIterator<AdItem> listIterator() {
		return items.listIterator();
	}

	@Override
	public ListIterator<AdItem> listIterator(int location) {
		return items.listIterator(location);
	}

	@Override
	public AdItem remove(int location) {
		return items.remove(location);
	}

	@Override
	public boolean remove(Object object) {
		return items.remove(object);
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		return items.removeAll(collection);
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		return items.retainAll(collection);
	}

	@Override
	public AdItem set(int index, AdItem object) {
		return items.set(index, object);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public List<AdItem> subList(int start, int end) {
		return items.subList(start, end);
	}

	@Override
	public Object[] toArray() {
		return items.toArray();
	}

	@Override
	public <T> T[] toArray(T[] array) {
		return items.toArray(array);
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
