// Stand-in for the UI test robot's event kinds (outside code, not in the tree): the kinds the SDK reports.
package com.alipay.test.ui.core;

public enum EventObject {
    TASK_END,
    PAGE_CREATED
}
