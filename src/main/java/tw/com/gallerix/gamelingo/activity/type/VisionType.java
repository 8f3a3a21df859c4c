package tw.com.gallerix.gamelingo.activity.type;

public class VisionType {
    public final static int word = 1; //字彙
    public final static int line = 4; //行
    public final static int block = 2; //區段
    public final static int page = 3; //頁
}
