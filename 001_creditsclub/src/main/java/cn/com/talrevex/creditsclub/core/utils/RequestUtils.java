/*
 * Binds HTTP request parameters onto a new object of a given class through a JSON round-trip, then
 * validates it with Bean Validation. The first violation is raised as a business error.
 */
package cn.com.talrevex.creditsclub.core.utils;

import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.commons.collections.CollectionUtils;

public class RequestUtils {
    private RequestUtils() {
        throw new UnsupportedOperationException();
    }

    /**
     * 将请求参数填充到一个对象中并且校验是否合法
     */
    public static <T> T bindingDataWithCheck(HttpServletRequest request, Class<T> clazz) {
        // Only the first value of each multi-valued parameter is kept.
        Map<String, String> kvMap = request.getParameterMap().entrySet().stream()
                // 排除null的情况，即excludeNil
                .filter(e -> e.getValue() != null)
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue()[0]));
        // Serializing the map and parsing it back lets fastjson match parameter names to fields
        // and convert the string values.
        T object = JSON.parseObject(JSON.toJSONString(kvMap), clazz);
        // A new validator factory is built on every call.
        Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
        Set<ConstraintViolation<T>> validate = validator.validate(object);
        if (CollectionUtils.isNotEmpty(validate)) {
            // Only one violation message is reported; because the violations come in a Set, which
            // one is reported is not fixed.
            throw new BizRuntimeException(ErrorCode.ERR_10017, validate.stream().findFirst().get().getMessage());
        }
        return object;
    }
}
