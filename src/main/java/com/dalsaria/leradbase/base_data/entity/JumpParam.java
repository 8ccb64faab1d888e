package com.dalsaria.leradbase.base_data.entity;

import java.io.Serializable;

/**
 * The param of a {@link JumpConfig}; its concrete kind depends on the jump type
 * ({@link RouterInfo} for THIRD_OUTER, target.CommandJumpParam for ETNA_COMMAND).
 */
public class JumpParam implements Serializable {
}
