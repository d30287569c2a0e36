package com.tencent.qqlive.vworkflow.helper;

import java.util.ArrayList;

/**
 * 边组
 * 只是把所有可接受的边Type放在一起而已
 *
 */
public class TransitionGroup extends ArrayList<Integer> {
}
