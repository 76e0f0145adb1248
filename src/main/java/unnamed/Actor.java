package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Classe de atores, representando inimigos e outros tipos de personagens do jogo.
 */
public final class Actor extends SpriteAnimation {
	
	// Constantes para determinar o tipo do ator
	public static final int TYPE_ENEMY = 0; // Inimigos
	public static final int TYPE_CAR = 1; // Carro
	public static final int TYPE_BUS = 2; // Onibus
	public static final int TYPE_MOVING_ENEMY = 3; // Inimigos móveis
	public static final int TYPE_MOVING_UP_ENEMY = 4; // Inimigos móveis
	
	// Constantes para associar ao id
	public static final int ENEMY2_ID = 5;
	public static final int ENEMY3_ID = 6;
	public static final int ENEMY4_ID = 7;
	
	// Dados do ator
	public int type; // Tipo do ator
	public int spriteId; // Id do ator
    public int speed; // Velocidade
    private int frameStep; // Etapas de movimentação do inimigo (usado apenas para TYPE_MOVING_ENEMY)
    
    public int extent;
    
	// Carro e bus
	public int posX;
	public int originX;
	public int limitX;
	public int posY;
	
	// Status do ator
	public boolean active = true; // Indica se o inimigo deve ser movido no mapa
	public boolean turningBack = false;
	public boolean reversing = false;

	// Dados do primeiro sprite (para os carros)
	private Image image;
	private Sprite sprite;
	
	// Dados do segundo sprite (para os carros)
	private Image secondImage;
	private Sprite secondSprite;

	/**
	 * Only three pairings set a sprite and a position: TYPE_ENEMY with ENEMY2_ID, TYPE_CAR or
	 * TYPE_BUS with ENEMY4_ID, and the two moving types with ENEMY3_ID. Any other pairing leaves
	 * posX and posY at 0 and the car images null.
	 */
	public Actor(int spriteId, int type, int posX, int streetY) {
    	super(spriteId, getSlotCount(spriteId));
    	
    	this.type = type;
    	this.spriteId = spriteId;
    	
    	// Trata de acordo com o tipo
    	switch(this.type) {
        	case Actor.TYPE_ENEMY: {
            	switch (this.spriteId) {
	            	// Trata para cada tipo de inimigo
	            	case ENEMY2_ID: {
	            		Image image = GameResources.getImage(38);
	            		Sprite sprite = SpriteAnimation.createSprite(image, image.getWidth(), image.getHeight(), 0, 0, new int[]{0});
	
	            		// Cria retângulo de colisão
	            		sprite.defineCollisionRectangle(image.getWidth() / 4, image.getHeight() / 2, image.getWidth() / 2, image.getHeight() / 2);
	            		
	                	// Seta a sprite
	            		setSprite(sprite, 0);
	            		
	                	// Seta posição
	            		this.posX = posX;
	                	// Stands the sprite on the street: a 20 px tall sprite with streetY 100
	                	// gets posY 80.
	                	this.posY = streetY - this.currentSprite.getHeight();
	                	
	            		break;
	            	}
            	}
            	
            	break;
        	}
			case Actor.TYPE_CAR: 
			case Actor.TYPE_BUS: {
				switch (this.spriteId) {
					case ENEMY4_ID: {
						// Prepara o primeiro sprite
	            		this.image = GameResources.getImage(41);
	            		// Three frames side by side, with the reference pixel at the frame's
	            		// horizontal center: a 90 px wide image gives 30 px frames and ref x 15.
	            		this.sprite = SpriteAnimation.createSprite(this.image, this.image.getWidth() / 3, this.image.getHeight(), this.image.getWidth() / 6, 0, new int[]{0, 1, 2});

	            		// Prepara o segundo sprite
	            		this.secondImage = GameResources.getImage(40);
	            		this.secondSprite = SpriteAnimation.createSprite(this.secondImage, this.secondImage.getWidth(), this.secondImage.getHeight(), this.secondImage.getWidth() / 2, 0, new int[]{0});
	
	            		// Prepara o sprite de colisão do carro
	            		Image image = GameResources.getImage(42);
	            		Sprite sprite = SpriteAnimation.createSprite(image, image.getWidth() / 2, image.getHeight(), image.getWidth() / 4, 0, new int[]{0, 1});
	            		// The collision box spans one whole frame of this two-frame sprite.
	            		sprite.defineCollisionRectangle(0, 0, image.getWidth() / 2, image.getHeight());
	
	                	// Seta a sprite
	            		this.setSprite(sprite, 0);
	            		
	                    this.originX = posX;
	                    // Position of the second wheel pair; with posX 40 it is 124. advanceFrame
	                    // clears turningBack on reaching it.
	                    this.limitX = this.originX + 84;
	                    
						// Seta a posição
						this.posX = posX;
						// The body is lifted five sprite heights for a car and two for a bus;
						// paint adds the same multiples back, so both places must change together.
						this.posY = type == Actor.TYPE_CAR ? streetY - this.currentSprite.getHeight() * 5 : streetY - this.currentSprite.getHeight() * 2;
						 
						break;
					}
	        	}
	        	
	        	break;
        	}
			case Actor.TYPE_MOVING_ENEMY:
        	case Actor.TYPE_MOVING_UP_ENEMY: {
				switch (this.spriteId) {
					case ENEMY3_ID: {
						// Prepara o sprite
		        		Image image = GameResources.getImage(39);
		            	Sprite sprite = SpriteAnimation.createSprite(image, image.getWidth() / 2, image.getHeight(), image.getWidth() / 4, 0, new int[]{0, 1});
		    			 
		    			// Cria retângulo de colisão
		                sprite.defineCollisionRectangle(image.getWidth() / 6, image.getHeight() / 4, image.getWidth() / 4, image.getHeight() / 4);
		                
		                // Seta a sprite
		                this.setSprite(sprite, 0);
		                 
		                // Seta a posição inicial com relação ao eixo x
		                this.originX = posX;
		    			 
						// Define o limite de movimentação no eixo y
						this.spriteLimit = this.type == Actor.TYPE_MOVING_ENEMY ? -12 : -4;
						 
						// Seta a posição
						this.posX = posX;
						this.posY = streetY - this.currentSprite.getHeight();
		                 
		                break;
					}
				}
				
				break;
        	}
    	}
	}
	
	// Retorna 1 para os ids ENEMY2_ID, ENEMY3_ID e ENEMY4_ID e 0 para os demais
	private static int getSlotCount(int type) {
		int rtSprite;
		
		switch (type) {
    		case ENEMY2_ID:
    		case ENEMY3_ID:
    		case ENEMY4_ID: {
    			rtSprite = 1;
    			break;
    		}
    		default: {
    			rtSprite = 0;
    		}
    	}
		
		return rtSprite;
	}
	
	// Avança o frame do inimigo de acordo com o seu tipo
	public final void advanceFrame(int delay) {
		// Verifica se o ator não deve ser automatizado
		if (!this.active) {
			// Inactive actors neither move nor animate.
			return;
		}
		
		// Trata a movimentação de acordo com o tipo
		switch (this.type) {
    		case Actor.TYPE_BUS:
			case Actor.TYPE_CAR: {
				// Realiza as editações de posição de acordo com a flag
                this.posX += this.tag;
               
				// turningBack and reversing are only cleared here, at limitX and originX; posX
				// moves by tag, which is set elsewhere.
				if (this.turningBack) {
					if (this.posX >= this.limitX) {
						this.turningBack = false;
					}
				} else {
					if (this.reversing && this.posX <= this.originX) {
						this.reversing = false;
					}
				}

				// Only cars and buses use the superclass animation; the moving enemies pick their
				// frames with setFrame.
				super.advanceFrame(delay);
				
				break;
			}
			// tag is computed before a possible turn below, so the step right after a turn still
			// goes the old way. Unmirrored, the actor moves toward smaller x.
			case Actor.TYPE_MOVING_ENEMY: {
				// Define velocidade e direção
                this.tag = this.transform == Sprite.TRANS_NONE ? -this.speed : this.speed;
              
                // Define se o ator deve inverter a direção
                if (this.frameStep == 2 && this.spriteLimit + 2 >= 12) {
                	// Turns only on a landing call after two hops, then starts counting hops
                	// again.
                	this.frameStep = 0;
               	 	
                	if (this.transform == Sprite.TRANS_NONE) {
                		this.setTransform2(Sprite.TRANS_MIRROR);
                	} else if (this.transform == Sprite.TRANS_MIRROR) {
                		this.setTransform2(Sprite.TRANS_NONE);
                	}
                	
                	this.originX = this.posX;
                }
               
                // Executa a movimentação do ator
                if (this.spriteLimit + 2 < 12) {
                	// frameStep counts hops; it goes up once per hop, at the apex, where frame 0
                	// is shown.
                	if (this.spriteLimit == 0) {
                		this.currentSprite.setFrame(0);
                		this.spriteLimit += 2;
                		this.frameStep = this.frameStep + 1;
                	} else {
                		this.spriteLimit += 2;
                	}

                	// spriteLimit runs -10, -8, ..., 10, so posY rises and falls back to where it
                	// started: 11 moving calls and one landing call per hop.
                	this.posY += this.spriteLimit;
                } else {
                	// Landing call: frame 1, no vertical move, and the hop restarts from -12.
                	this.currentSprite.setFrame(1);
                	this.spriteLimit = -12;
                }

                this.posX += this.tag;
                
                break;
			}
			case Actor.TYPE_MOVING_UP_ENEMY: {
				// Define velocidade e direção
                this.tag = this.transform == Sprite.TRANS_NONE ? -this.speed : this.speed;
               
                //Define quando o ator deve mudar a direção
                if (Math.abs(this.posX - this.originX) > 96 && this.spriteLimit + 2 >= 4) {
                	// Turns on a landing call once the actor is more than 96 px from originX; posX
                	// keeps moving during hops, so the distance can exceed 96 by up to one hop.
                	if (this.transform == Sprite.TRANS_NONE) {
                		this.setTransform2(Sprite.TRANS_MIRROR);
                	} else if (this.transform == Sprite.TRANS_MIRROR) {
                		this.setTransform2(Sprite.TRANS_NONE);
                	}
                	
                	this.originX = this.posX;
                }
               
                // Executa a movimentação do ator
                if (this.spriteLimit + 2 < 4) {
                	if (this.spriteLimit == 0) {
                		this.currentSprite.setFrame(0);
                	}
                	
                	this.spriteLimit += 2;
                	// spriteLimit runs -2, 0, 2, so a hop is three moving calls and one landing
                	// call, and it ends at the starting posY.
                	this.posY += this.spriteLimit;
                } else {
                   this.currentSprite.setFrame(1);
                   this.spriteLimit = -4;
                }
                
                this.posX += this.tag;
                
                break;
			}
    	}
	}
	
	// Renderiza os componentes dos carros
	public final void paint(Graphics g) {
		// Body first; the car and bus extras are drawn only while visible.
		super.paint(g);

		if ((this.type == Actor.TYPE_BUS || this.type == Actor.TYPE_CAR) && super.visible) {
			Sprite mainSprite;
			int firstHeight; // Primeira altura (sem acréscimos)
			int secondHeight; // Segunda altura (com acréscimos)
		
			// Offset between posX and the body's drawn reference point; the wheel positions
			// originX and limitX are shifted by the same amount.
			int actorThickness = this.posX - this.currentSprite.getRefPixelX();
			
			// Obtém a altura com acréscimo com base no tipo de carro que está sendo mexido
			if (this.type == Actor.TYPE_BUS) {
				// Adds back the lift the constructor subtracted from posY: two heights for a bus,
				// five for a car.
				firstHeight = this.currentSprite.getRefPixelY() + this.currentSprite.getHeight() * 2;
				mainSprite = this.sprite;
			} else {
				firstHeight = this.currentSprite.getRefPixelY() + this.currentSprite.getHeight() * 5;
				mainSprite = this.secondSprite;
			}
			
			// Obtém a altura final (com acréscimo)
			secondHeight = firstHeight - mainSprite.getHeight();

			if (this.type == Actor.TYPE_BUS) { // Onibus
				// Rodas (posição)
				this.sprite.setTransform(Sprite.TRANS_MIRROR);   
				this.sprite.setRefPixelPosition(this.originX - actorThickness, secondHeight);
				// Both wheels share one sprite, so each paint advances its animation by two frames
				// and the two wheels show consecutive frames.
				this.sprite.nextFrame();
				this.sprite.paint(g);
				// The transform is left at TRANS_NONE so every paint starts from the same state.
				this.sprite.setTransform(Sprite.TRANS_NONE);     
				this.sprite.setRefPixelPosition(this.limitX - actorThickness, secondHeight);
				this.sprite.nextFrame();
				this.sprite.paint(g);
			} else { // Carro
				// Rodas (posição)
				this.sprite.setTransform(Sprite.TRANS_MIRROR);  
				// Car wheels sit one wheel height above secondHeight, lowered by 7 px.
				this.sprite.setRefPixelPosition(this.originX - actorThickness, secondHeight - this.sprite.getHeight() + 7);
				this.sprite.nextFrame();
				this.sprite.paint(g);
				this.sprite.setTransform(Sprite.TRANS_NONE);    
				this.sprite.setRefPixelPosition(this.limitX - actorThickness, secondHeight - this.sprite.getHeight() + 7);
				this.sprite.nextFrame();
				this.sprite.paint(g);
			}
			
			// Pneus do carro
			if (this.type == Actor.TYPE_CAR) {
				// The second image is drawn at the same two x positions, at secondHeight, without
				// animation.
				this.secondSprite.setTransform(Sprite.TRANS_MIRROR); // Transformação para posição espelhada
				this.secondSprite.setRefPixelPosition(this.originX - actorThickness, secondHeight);
				this.secondSprite.paint(g);
				this.secondSprite.setTransform(Sprite.TRANS_NONE); // Volta à posição original
				this.secondSprite.setRefPixelPosition(this.limitX - actorThickness, secondHeight);
				this.secondSprite.paint(g);
			}
		}
	}
}
