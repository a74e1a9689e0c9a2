/*
 * Reads one named property from any bean by scanning the JavaBeans descriptors of its runtime
 * class and invoking the matching getter.
 */
package bap.core.ct;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public class CustomFieldParser {

	/**
	 * @param data the bean to read
	 * @param fieldName name of the property, read through its getter
	 * @return the property's value, or null when the bean has no readable property of that name
	 */
	public Object exec(Object data, String fieldName) {
		try {
			for (PropertyDescriptor descriptor : Introspector.getBeanInfo(data.getClass()).getPropertyDescriptors()) {
				if (descriptor.getName().equals(fieldName) && descriptor.getReadMethod() != null) {
					return descriptor.getReadMethod().invoke(data);
				}
			}
			return null;
		} catch (Exception e) {
			// Every failure is rethrown unchecked with the original as cause, including a null
			// bean, introspection errors and an exception thrown by the getter.
			throw new RuntimeException(e);
		}
	}
}
