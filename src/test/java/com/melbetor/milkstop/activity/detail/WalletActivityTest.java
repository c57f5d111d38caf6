/*
 * Checks the wallet list. Signed in as "3", it shows one row per server wallet entry, the first
 * row's text contains that entry's money, and the progress bar is hidden once loaded. Signed in as
 * "4", a new launch must end with the no-wallet toast.
 */
package com.melbetor.milkstop.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melbetor.milkstop.AppTestSupport;
import com.melbetor.milkstop.R;

import org.junit.Test;

public class WalletActivityTest extends AppTestSupport {

	@Test
	public void listsTheEntriesOrSaysThereAreNone() {
		signIn("3");
		WalletActivity wallet = launch(WalletActivity.class);
		ListView list = (ListView) wallet.findViewById(R.id.wallet_listview);
		waitFor("the wallet", () -> list.getAdapter().getCount() > 0);
		assertEquals(server.walletOf("3").size(), list.getAdapter().getCount());
		String first = ((TextView) row(list, 0).findViewById(R.id.wallet_item_tv)).getText().toString();
		assertTrue(first, first.contains(server.walletOf("3").get(0).money));
		assertEquals(View.GONE, wallet.findViewById(R.id.progressbar).getVisibility());

		signIn("4");
		launch(WalletActivity.class);
		waitForToast("暂无钱包");
	}
}
