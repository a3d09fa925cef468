/*
 * Serves as the initial task for ProcessorManager.begin. It is always enabled and has no tag, and
 * its priority 0 selects the processor class registered under key 0.
 */
package app.processing;

import app.pay.Environment;
import app.net2.RequestPayload;
import app.net2.RequestState;
import app.result.ProcessResult;

public class DefaultProcessor extends ProcessResult {

    protected DefaultProcessor() {
        super(new RequestPayload(null, null, null, Environment.PAY), new RequestState());
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getTag() {
        return null;
    }

}
