// Stands in for the Motu filter SDK's Filter: the base of its filters.
package cn.jingling.lib.filters;

public class Filter {
}
