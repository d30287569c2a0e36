/*
 * Pairs a Yoga value with the edge it applies to in final fields, and compares by both parts; ZERO
 * means a zero value on all edges.
 */
package com.facebook.yoga;

public class YogaEdgeValue
{
    public final YogaValue value;
    public final YogaEdge edge;

    public static final YogaEdgeValue ZERO = new YogaEdgeValue(YogaValue.ZERO, YogaEdge.ALL);

    public YogaEdgeValue(YogaValue value, YogaEdge edge)
    {
        this.value = value;
        this.edge = edge;
    }

    YogaEdgeValue(YogaValue value, int edgeInt)
    {
        this(value, YogaEdge.fromInt(edgeInt));
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof YogaEdgeValue)
        {
            YogaEdgeValue edgeValueObj = (YogaEdgeValue) obj;
            return this.edge == edgeValueObj.edge && this.value.equals(edgeValueObj.value);
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Adding the edge's int code keeps the hashes of equal objects equal, since equals
        // compares the same two parts.
        return value.hashCode() + edge.intValue();
    }
}
