// Stand-in for the JChineseConvertor library (not served): simplified to traditional Chinese,
// handed on to opencc4j.
package taobe.tec.jcc;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

public class JChineseConvertor {
    private static final JChineseConvertor instance = new JChineseConvertor();

    public static JChineseConvertor getInstance() throws IOException {
        return instance;
    }

    public String s2t(String text) {
        return ZhConverterUtil.toTraditional(text);
    }
}
