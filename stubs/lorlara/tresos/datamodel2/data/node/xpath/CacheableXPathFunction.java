package lorlara.tresos.datamodel2.data.node.xpath;

/**
 * Stand-in for the tresos data model's marker of XPath functions whose results
 * may be cached.
 */
public interface CacheableXPathFunction {
}
