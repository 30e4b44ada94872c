/*
 * Declares no fields, so an instance carries only its type.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 客户订单产品信息
 */
public class CustomerOrderGoods implements Serializable{

	private static final long serialVersionUID = 3071835047332629939L;

}
