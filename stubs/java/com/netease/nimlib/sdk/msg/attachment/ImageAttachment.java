// Stand-in for the NetEase IM SDK (not served): a picture kept on this machine.
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {
}
