package tw.com.gallerix.gamelingo.util.connection;

/**
 * 這個合約是定義對於網路連線方面處理的主程式
 */

public interface InternetHelperCallback {

    /**
     * 連線狀態改變且有網路時呼叫
     */
    public void connectionWithInternet();

    /**
     * 連線狀態改變且無網路時呼叫
     */
    public void connectionWithoutInternet();

}
