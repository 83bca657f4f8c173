/*
 * Wraps one ProcessUpdateVO in a final field that the constructor sets and the getter returns
 * unchanged.
 */
package app.event;

import com.jaltalin.linkus.business.calllog.online.process.ProcessUpdateVO;

public class ProcessUpdateHolder {

    private final ProcessUpdateVO processUpdate;

    public ProcessUpdateHolder(ProcessUpdateVO processUpdate) {
        this.processUpdate = processUpdate;
    }

    public ProcessUpdateVO getProcessUpdate() {
        return processUpdate;
    }
}
