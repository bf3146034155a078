// Plain stand-in for the Umeng self-update SDK: the details of an available update (never one here).
package com.umeng.update;

public class UpdateResponse {
}
