package com.lorlenix.wygamesdk.bean.result.ResultSendRoleInfo;

/**
 * The server's answer to a role report.
 */
public class ResultSendRoleInfoBody {
    private String status;

    public String getStatus() {
        return status;
    }
}
