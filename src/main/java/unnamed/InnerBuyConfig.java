/*
 * Combines AppContextProvider and FunctionInnerBuy into one type and adds a decoded constant.
 */
package unnamed;

import com.yao.guang.base.services.function.FunctionInnerBuy;

public interface InnerBuyConfig extends AppContextProvider, FunctionInnerBuy {
    String ENCODED_CONSTANT = StringDecoder.decode(new byte[]{}, new byte[]{});
}
