package tw.com.gallerix.gamelingo.activity.type;

public class TransType {
    /**
     * -1 marks a translation type that is not a normal kind. Valid types start at 0.
     */
    public final static int empty = -1; //不是正常的翻譯種類
    public final static int word = 0; //翻譯字彙
    public final static int line = 1; //翻譯行
    public final static int block = 2; //翻譯區段
}
