package app.pay;

import app.result.ProcessResult;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.exception.FailOperatingException;
import com.alipay.android.app.exception.NetErrorException;

/** Reads the responses to one kind of request: the page they show, and what they tell of the next request. */
public interface PayHandler {

    ProcessResult preprocess(PayRequest cell) throws NetErrorException, FailOperatingException, AppErrorException;

    Environment getKey();

    void process(PayRequest cell) throws NetErrorException, FailOperatingException, AppErrorException;
}
