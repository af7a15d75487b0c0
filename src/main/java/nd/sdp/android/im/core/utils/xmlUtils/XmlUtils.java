/*
 * Converts between annotated objects and XML text through reflection over non-static fields that
 * carry XmlAttribute or XmlObject, superclass fields included. toXml builds a DOM tree with
 * toElement starting from the XmlSerializable root tag and writes it without an XML declaration.
 * fromXml parses the text and fills an existing object through fromElement. An attribute whose tag
 * equals the current element's name lives on that element, and any other tag names a child
 * element. XmlObject fields map to nested elements, one per list item, which are built and read
 * recursively.
 */
package nd.sdp.android.im.core.utils.xmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlObject;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlSerializable;

/**
 * 按 XmlSerializable / XmlAttribute / XmlObject 注解在对象与 xml 间转换:
 * tag 为根的属性写在根元素上, 其它 tag 为根下的子元素; 没有 name 的 XmlAttribute 为元素文本
 */
public final class XmlUtils {
    private XmlUtils() {
    }

    /**
     * True when the class carries XmlSerializable; toXml relies on it, because the root tag comes
     * from that annotation.
     */
    public static boolean isSerializable(Class<?> clazz) {
        return clazz.getAnnotation(XmlSerializable.class) != null;
    }

    public static Document newDocument() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /**
     * Writes the whole document with the default transformer and omits the <?xml ...?>
     * declaration; e.g. root msg with attribute id="1" and text hi is written as <msg
     * id="1">hi</msg>.
     */
    public static String write(Document doc) throws Exception {
        StringWriter writer = new StringWriter();
        javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.transform(new DOMSource(doc), new StreamResult(writer));
        return writer.toString();
    }

    /**
     * The string is encoded to UTF-8 bytes and parsed, and the document's root element is
     * returned; malformed text throws from the parser.
     */
    public static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
    }

    public static String toXml(Object object) throws Exception {
        Document doc = newDocument();
        // The object's class must carry XmlSerializable, whose root() names the top element.
        doc.appendChild(toElement(doc, object, object.getClass().getAnnotation(XmlSerializable.class).root()));
        return write(doc);
    }

    /**
     * Fills target in place: attribute fields and single-object fields absent from the XML keep
     * their current values.
     */
    public static void fromXml(String xml, Object target) throws Exception {
        fromElement(parse(xml), target);
    }

    /**
     * Creates an element named root and applies each annotated field; null fields add nothing, so
     * a null attribute is left out rather than written empty.
     */
    private static Element toElement(Document doc, Object object, String root) throws Exception {
        Element element = doc.createElement(root);
        for (Field field : fields(object.getClass())) {
            Object value = field.get(object);
            if (value == null) {
                continue;
            }
            XmlAttribute attribute = field.getAnnotation(XmlAttribute.class);
            XmlObject child = field.getAnnotation(XmlObject.class);
            if (attribute != null) {
                // A tag equal to root targets this element; otherwise child() reuses or creates
                // the first child with that tag, so fields sharing a tag collect on one child,
                // e.g. tag body with names type and lang gives <body type=".." lang=".."/>.
                Element target = attribute.tag().equals(root) ? element : child(doc, element, attribute.tag());
                // An empty name makes the value text content; two such fields on the same target
                // append their texts one after the other.
                if (attribute.name().length() == 0) {
                    target.appendChild(doc.createTextNode(String.valueOf(value)));
                } else {
                    target.setAttribute(attribute.name(), String.valueOf(value));
                }
            } else if (child != null) {
                // A List field emits one element per item under this element, each named with the
                // XmlObject tag; any other value emits a single element. Items are converted
                // through their own annotated fields.
                if (value instanceof List) {
                    for (Object item : (List<?>) value) {
                        element.appendChild(toElement(doc, item, child.tag()));
                    }
                } else {
                    element.appendChild(toElement(doc, value, child.tag()));
                }
            }
        }
        return element;
    }

    /**
     * Searches direct children only, returning the first element with the tag and creating and
     * appending one when none exists.
     */
    private static Element child(Document doc, Element parent, String tag) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        Element created = doc.createElement(tag);
        parent.appendChild(created);
        return created;
    }

    /**
     * root is the name of the element being read, so attribute tags are matched against the
     * current nested element, not against the XmlSerializable root.
     */
    private static void fromElement(Element element, Object target) throws Exception {
        String root = element.getNodeName();
        for (Field field : fields(target.getClass())) {
            XmlAttribute attribute = field.getAnnotation(XmlAttribute.class);
            XmlObject child = field.getAnnotation(XmlObject.class);
            if (attribute != null) {
                // A missing child element, or a missing named attribute, leaves the field
                // unchanged.
                Element source = attribute.tag().equals(root) ? element : first(element, attribute.tag());
                if (source == null) {
                    continue;
                }
                if (attribute.name().length() == 0) {
                    // getTextContent joins the text of the element and all its descendants, e.g.
                    // <msg>hi<body>x</body></msg> yields "hix".
                    field.set(target, parse(field.getType(), source.getTextContent()));
                } else if (source.hasAttribute(attribute.name())) {
                    field.set(target, parse(field.getType(), source.getAttribute(attribute.name())));
                }
            } else if (child != null) {
                List<Element> items = children(element, child.tag());
                // A List field is always replaced, with an empty list when no matching children
                // exist. The item class comes from the field's declared type argument, so the
                // field must be declared as List of a concrete class.
                if (List.class.isAssignableFrom(field.getType())) {
                    Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    List<Object> list = new ArrayList<Object>();
                    for (Element item : items) {
                        list.add(newItem(itemType, item));
                    }
                    field.set(target, list);
                } else if (!items.isEmpty()) {
                    field.set(target, newItem(field.getType(), items.get(0)));
                }
            }
        }
    }

    private static Object newItem(Class<?> type, Element element) throws Exception {
        // The item class needs a no-argument constructor; it may be private because it is made
        // accessible before use.
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object item = constructor.newInstance();
        fromElement(element, item);
        return item;
    }

    private static Element first(Element parent, String tag) {
        List<Element> list = children(parent, tag);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Direct children only; deeper elements with the same tag are not matched.
     */
    private static List<Element> children(Element parent, String tag) {
        List<Element> result = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(n.getNodeName())) {
                result.add((Element) n);
            }
        }
        return result;
    }

    /**
     * Trims the text and parses it as int, long or boolean according to the field type; other
     * fields, Strings included, get the untrimmed text. Text such as "12a" makes the number parse
     * throw NumberFormatException and aborts fromXml, while parseBoolean gives false for anything
     * but a case-insensitive "true".
     */
    private static Object parse(Class<?> type, String text) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(text.trim());
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(text.trim());
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(text.trim());
        }
        return text;
    }

    /**
     * Gives toElement and fromElement the same field list: the class's own fields first, then each
     * superclass's, skipping static and unannotated fields and making the rest accessible.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> result = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())
                        && (field.getAnnotation(XmlAttribute.class) != null || field.getAnnotation(XmlObject.class) != null)) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }
}
