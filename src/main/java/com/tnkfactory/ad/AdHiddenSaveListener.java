/*
 * Dialog click handler that hides one ad item. configure stores the context and item id and
 * returns this, so it can be handed straight to a dialog. onClick then adds that id to the stored
 * hidden set, writes the set back to private shared preferences and reloads the list adapter.
 * configure must run before the click, because onClick reads the context it set.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Set;

final class AdHiddenSaveListener implements DialogInterface.OnClickListener {

	private final AdListView listView;

	private Context context;
	private long itemId;

	AdHiddenSaveListener(AdListView listView) {
		super();

		this.listView = listView;
		this.context  = null;
		this.itemId   = 0;
	}

	public final DialogInterface.OnClickListener configure(Context ctx, long itemId) {
		this.context = ctx;
		this.itemId  = itemId;

		return this;
	}

	public final void onClick(DialogInterface dialog, int button) {
		Context ctx = this.context;

		// add the item to the stored hidden id list
		Set hiddens = AdStorage.getHiddenItems(ctx);
		hiddens.add(itemId);
		// The set is saved as its toString text, such as "[12, 40]" for ids 12 and 40, and commit
		// writes it before the adapter reloads.
		String buffer = hiddens.toString();

		SharedPreferences p = ctx.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = p.edit();
		editor.putString("__tnk_30008_", buffer);
		editor.commit();

		this.listView.adapter.reload();
	}
}
