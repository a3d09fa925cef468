/*
 * A background thread that asks ServerApi for the order status, using the page's card number,
 * password and order id. It writes the answer into the owner's lastResult, which
 * ErrorDialogClickListener reads later.
 */
package com.netease.mpay;

class ServerRequestThread extends Thread {

    final EcardPayPage owner;

    ServerRequestThread(EcardPayPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.lastResult = new ServerApi(owner.activity, owner.orderNo).getOrderStatus(owner.cardNumber, owner.cardPassword, owner.orderId);
        } catch (ServerApi.ServerException e) {
            // A code-4 failure is stored as -101. Any other failure keeps the previous lastResult
            // and is only logged.
            owner.lastResult = e.isCode4() ? -101 : owner.lastResult;
            Logger.log(e);
        }
    }
}
