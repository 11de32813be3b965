/*
 * Stand-in for the JPush SDK, which is not served here: a custom (in-app, not shown) message as
 * delivered to JPushMessageReceiver.onMessage.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String contentType;
    public String extra;

    public CustomMessage() {
    }

    public CustomMessage(String messageId, String title, String message, String contentType,
                         String extra) {
        this.messageId = messageId;
        this.title = title;
        this.message = message;
        this.contentType = contentType;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='"
                + message + "', contentType='" + contentType + "', extra='" + extra + "'}";
    }
}
