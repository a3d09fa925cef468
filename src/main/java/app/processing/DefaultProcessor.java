package app.processing;

import app.pay.Environment2;
import app.net2.RequestPayload;
import request.ResponseParser;

public class DefaultProcessor extends Task {

    protected DefaultProcessor() {
        super(new RequestPayload(null, null, null, Environment2.config), new ResponseParser());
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
