package tw.com.gallerix.gamelingo.item.response;

/**
 * Base of the server's answers: result holds the outcome as the server sends it.
 */
public class ResponseItem {
    private String result;

    public String getResult() {
        return result;
    }
}
