/*
 * Moves favorites from the legacy database into the current store. upgradeFavorites reads up to 30
 * old ids and posts them to the server to get full result items. A background thread then saves
 * each item as JSON through MyDataHelper, deletes the legacy database and signals the handler,
 * which shows a toast.
 */
package com.cyvetor.api.sqlite.old;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.android.http.RequestMap;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.httpbase.HttpRequestPost;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.cyvetor.R;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.api.request.SearchRequest;
import com.cyvetor.api.sqlite.MyDataHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UpgradeDB {

	private Context mContext;
	private SuccessHandler successHandler;

	public UpgradeDB(Context context) {
		mContext = context;
		// The Handler binds to the looper of the thread running this constructor, so the success
		// toast runs there even though the message is sent from a worker thread.
		successHandler = new SuccessHandler(mContext);
	}

	public void upgradeFavorites() {
		if (DataBaseOld.isExist(mContext)) {
			List<Long> dataIds = DataBaseOld.getOldMyFavorites(mContext);

			if (dataIds.size() > 0) {
				convertFavorites(dataIds);
			} else {
				// An existing but empty legacy database is deleted at once, with no network call.
				DataBaseOld.dropDb(mContext);
			}
		}
	}

	private void convertFavorites(List<Long> dataIds) {

		List<String> show_ids = new ArrayList<String>();
		for (long id : dataIds) {
			show_ids.add(Long.toString(id));
		}

		IdToResRequest request = new IdToResRequest();
		request.setResultIds(show_ids);
		request.setRequestListener(new HttpSuccessEvent<SearchRequest.SearchResult>() {
			
			@Override
			public void onSuccess(final SearchRequest.SearchResult response, String url, int actionId) {
				// Saving happens off the callback thread. If JSON conversion throws, the rest of
				// the loop is skipped and the legacy database is still deleted.
				final List<ResultItem> resultItems = response.getResult().getResultList();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							for (ResultItem resultItem : resultItems) {
								MyDataHelper.favorite(mContext, resultItem.getResId(),
										JsonUtils.ObjectToJson(resultItem));
							}
						} catch (JsonProcessingException e) {
							e.printStackTrace();
						}
						DataBaseOld.dropDb(mContext);
						successHandler.sendEmptyMessage(0);
					}
				}).start();
			}
		});
		request.execute();
	}

	public class IdToResRequest extends HttpRequestPost {

		private List<String> show_ids = new ArrayList<String>();

		public Collection<String> getShowIds() {
			return show_ids;
		}

		/**
		 * Replaces rather than appends, so calling it twice keeps only the second set.
		 */
		public void setResultIds(Collection<String> resIds) {
			show_ids.clear();
			show_ids.addAll(resIds);
		}

		@Override
		public String getUrl() {
			Uri.Builder builder = AppConfig.getUriBuilder().encodedPath("/nav/list/by/showids");
			builder.appendQueryParameter("start", "");
			// start is sent empty and count as 99, more than the 30 ids getOldMyFavorites can
			// return.
			builder.appendQueryParameter("count", "99");
			return builder.toString();
		}

		@Override
		protected void FillParams(RequestMap params) {
			// Joins ids with a trailing comma, so [12, 7] gives "12,7,".
			String ids = "";
			for (String resId : show_ids) {
				ids += resId + ",";
			}
			params.put("show_ids", ids);
		}
	}

	private static class SuccessHandler extends Handler {
		private WeakReference<Context> mContext;

		public SuccessHandler(Context context) {
			mContext = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			Context context = mContext.get();
			if (context != null) {
				ToastHelper.toastBottom(context, R.string.data_upgrade_success);
			}
		}
	}
}
