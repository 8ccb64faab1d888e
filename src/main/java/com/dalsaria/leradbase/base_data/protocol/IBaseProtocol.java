package com.dalsaria.leradbase.base_data.protocol;

/**
 * What a module offers the others through the module bridge; each kind of offer extends this.
 */
public interface IBaseProtocol {
}
