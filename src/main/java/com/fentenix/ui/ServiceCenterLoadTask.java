/*
 * Fills the service center's FAQ list from a help-info response. On return code 0 it appends the
 * response's entries to the view's faqItems, installs a new FaqAdapter on the list view and
 * refreshes it. A non-zero code is only logged.
 */
package com.fentenix.ui;

import com.fentenix.pay.mobile.iapppaysecservice.callback.LoadingDialogController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.HelpInfoResponse;

final class ServiceCenterLoadTask extends LoadingDialogController
{
  final ServiceCenterView view;

  ServiceCenterLoadTask(ServiceCenterView paramServiceCenterView)
  {
	  this.view = paramServiceCenterView;
  }

  @Override
  public final void dismiss()
  {
    super.dismiss();
  }

  @Override
  public final void onResponse(BaseResponse paramBaseResponse)
  {
    super.onResponse(paramBaseResponse);
    Logger.log("onPostExeute...");
    // A null response is ignored, so the list stays as it was.
    if (paramBaseResponse != null)
    {
    	if(paramBaseResponse.getRetCode() == 0){
    		// Entries are appended rather than replaced, so a second successful response adds to
    		// the items already held.
    		this.view.faqItems.addAll(((HelpInfoResponse)paramBaseResponse).helpInfoList);
    		StringBuilder localStringBuilder = new StringBuilder("size:");
    		int i = this.view.faqItems.size();
    		Logger.log(localStringBuilder.append(i).toString());
    		this.view.faqAdapter = this.view.new FaqAdapter();
    		this.view.faqListView.setAdapter(this.view.faqAdapter);
    		this.view.faqAdapter.notifyDataSetChanged();
    	}
    	else{
        	StringBuilder localStringBuilder = new StringBuilder("fail:");
    		int i = paramBaseResponse.getRetCode();
    		Logger.log(localStringBuilder.append(i).toString());
    	}
    }
  }
}
