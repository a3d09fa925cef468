package com.netease.mpay;

/** Fetches ahead the address of the page a user-centre tool opens, so that a tap opens it at once. */
class PrefetchThread extends Thread {
    final LoginCenterPage.ToolClickListener listener;

    PrefetchThread(LoginCenterPage.ToolClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LoginCenterPage page = listener.page;
        LocalStore.EncryptedBlob blob = page.dataManager.getEncryptedBlob();
        if (blob == null || blob.label == null) {
            return;
        }
        try {
            String url = new ServerApi(page.activity, page.appId).getOutgoingUrl(page.account.name, blob.label,
                    page.account.token, listener.getTitleKey(), null);
            listener.cachedValue = url;
            listener.hasCachedValue = url != null;
        } catch (ServerApi.ServerException e) {
            Logger.log(e.getReason());
        }
    }
}
